package talvimex.sip.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Screens with a layout and its binding. The subclass's onCreate runs first (it may call
 * viewInit()); initView() and then initData() run after it, in onPostCreate.
 */
public abstract class BaseActivity<B extends ViewBinding> extends MyBaseActivity {

    private final int layoutId;

    protected B binding;
    protected Context mContext;

    public BaseActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(layoutId);
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        binding = bind(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Called when the screen is closed (finish).
     */
    protected void onCloseActivity() {
    }

    @Override
    public void finish() {
        onCloseActivity();
        super.finish();
    }

    /**
     * Makes the binding B (the type argument of the subclass) through its static bind(View).
     */
    @SuppressWarnings("unchecked")
    private B bind(View root) {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != BaseActivity.class) {
            c = c.getSuperclass();
        }
        Type type = c == null ? null : c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            return (B) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind " + getClass().getName(), e);
        }
    }
}
