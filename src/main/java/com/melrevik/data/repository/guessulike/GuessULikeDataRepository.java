package com.melrevik.data.repository.guessulike;

public class GuessULikeDataRepository {
}
