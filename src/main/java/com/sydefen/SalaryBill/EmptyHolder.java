/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sydefen.SalaryBill;

class EmptyHolder {
}
