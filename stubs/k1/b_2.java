package k1;

import android.view.View;
import butterknife.internal.DebouncingOnClickListener;

/** Alias of ButterKnife's {@code DebouncingOnClickListener} under its minified name: b(View) is doClick. */
public abstract class b_2 extends DebouncingOnClickListener {
    @Override
    public final void doClick(View v) {
        b(v);
    }

    public abstract void b(View v);
}
