package com.dalrinex.m.users;

public class UserInfoJSONManager {
}
