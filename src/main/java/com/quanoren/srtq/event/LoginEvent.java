package com.quanoren.srtq.event;

/** Posted when the server says the login token is no longer valid (status 401). */
public class LoginEvent {
}
