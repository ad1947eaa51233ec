package com.melrevik.data.repository.detail;

public interface CommentRepository {
}
