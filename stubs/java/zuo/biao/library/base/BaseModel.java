// Replacement for zuo.biao.library (ZBLibrary, not served): BaseModel, written from the app's calls.
package zuo.biao.library.base;

import java.io.Serializable;

/** A model with an id that says whether its data is usable. */
public abstract class BaseModel implements Serializable {
    protected long id;

    public long getId() {
        return id;
    }

    protected abstract boolean isCorrect();

    /** False for null, else what the model says. */
    public static boolean isCorrect(BaseModel model) {
        return model != null && model.isCorrect();
    }
}
