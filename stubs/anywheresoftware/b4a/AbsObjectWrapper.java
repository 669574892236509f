/* Stand-in for the B4A runtime's AbsObjectWrapper: a wrapper of one object, equal to another that wraps the same. */
package anywheresoftware.b4a;

import java.util.Objects;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings("unchecked")
    public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object object) {
        ((AbsObjectWrapper<Object>) wrapper).setObject(object);
        return wrapper;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AbsObjectWrapper && Objects.equals(object, ((AbsObjectWrapper<?>) other).object);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(object);
    }
}
