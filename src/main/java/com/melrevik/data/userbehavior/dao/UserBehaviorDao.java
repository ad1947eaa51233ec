package com.melrevik.data.userbehavior.dao;

public class UserBehaviorDao {
}
