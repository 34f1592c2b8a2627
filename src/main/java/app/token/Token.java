/*
 * Value object around a string token, equal to another Token exactly when their strings are equal,
 * with two nulls counting as equal.
 */
package app.token;

import com.google.android.gms.common.internal.Objects;

public class Token {

    private String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets a subclass instance equal a Token with the same value.
        if (!(o instanceof Token)) return false;
        Token other = (Token) o;
        return Objects.equal(this.value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.value).toString();
    }
}
