/*
 * Enumerates the two HTTP verbs, Post and Get, as named constants.
 */
package com.privadex.gy1872.http;

public enum HttpMethod {
	Post, Get
}
