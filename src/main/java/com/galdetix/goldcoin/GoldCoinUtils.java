package com.galdetix.goldcoin;

public class GoldCoinUtils {
}
