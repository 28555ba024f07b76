/*
 * Declares a class in the tasks package with no fields or methods.
 */
package com.zaldetro.a.mobile.iptv.tasks;

public class TaskLogin {
}
