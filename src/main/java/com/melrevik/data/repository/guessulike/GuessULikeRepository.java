package com.melrevik.data.repository.guessulike;

public interface GuessULikeRepository {
}
