/* Stand-in for the B4A runtime's List. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("rawtypes")
public class List extends AbsObjectWrapper<java.util.List> {
    public int getSize() {
        return getObject().size();
    }
}
