// Stand-in for the Easemob chat SDK's EaseMobException: the checked error of chat server calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
}
