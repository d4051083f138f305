/*
 * Holds a numerator and a denominator as two longs fixed at construction. Equality compares both
 * fields exactly, and toString prints them as "n/d".
 */
package com.velsatra.recorder.module.exif;

/** An immutable class for Rational numbers. */
public class Rational {
    public final long numerator;
    public final long denominator;

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public long getDenominator() {
        return denominator;
    }

    public long getNumerator() {
        return numerator;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof Rational) {
            Rational rational = (Rational) object;
            // The fields are not reduced or sign-normalized, so 1/2 and 2/4 are unequal, and so
            // are 1/-2 and -1/2.
            return this.numerator == rational.numerator && this.denominator == rational.denominator;
        }
        return false;
    }

    @Override
    public String toString() {
        return this.numerator + "/" + this.denominator;
    }
}
