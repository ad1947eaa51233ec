package com.melrevik.ui.mustappdialog;

public class RefinedOpLoader {
}
