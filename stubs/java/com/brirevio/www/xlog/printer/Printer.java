/*
 * Stand-in for the relocated logging library's Printer type; LogConfig only holds a reference.
 */
package com.brirevio.www.xlog.printer;

public interface Printer {
}
