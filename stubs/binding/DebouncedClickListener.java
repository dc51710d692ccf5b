package binding;

/** Alias of ButterKnife's {@code butterknife.internal.DebouncingOnClickListener} under another name. */
public abstract class DebouncedClickListener extends butterknife.internal.DebouncingOnClickListener {
}
