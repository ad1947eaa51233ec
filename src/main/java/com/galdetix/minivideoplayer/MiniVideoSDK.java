package com.galdetix.minivideoplayer;

public class MiniVideoSDK {
}
