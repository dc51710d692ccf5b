package binding;

/** Alias of ButterKnife's {@code butterknife.internal.DebouncingOnClickListener} under another package. */
public abstract class DebouncingOnClickListener extends butterknife.internal.DebouncingOnClickListener {
}
