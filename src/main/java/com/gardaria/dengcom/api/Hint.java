package com.gardaria.dengcom.api;

/**
 * Plain reply with a code and a message, e.g. to member.LogOut: the same shape as Code, msgcode
 * "0" means done, otherwise domsg says why not.
 */
public class Hint extends Code {
}
