package basecontroller;

import java.util.List;

import rx.Observable;

/**
 * Source of the rows of a {@link baseadapter.BaseBindAdapter}: the adapter subscribes to
 * {@link #load()} and shows the list it emits.
 */
public abstract class ItemController<T> {

    public abstract Observable<List<T>> load();

    public abstract Observable<List<T>> loadLocal();

    public abstract Observable<List<T>> loadRemote();
}
