package com.melrevik.data.model;

public class CommentData<T> {
}
