package auth;

/**
 * A signed-in user, equal to another by uid.
 */
public final class User {
    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof User && uid.equals(((User) other).uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}
