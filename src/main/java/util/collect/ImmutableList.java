/*
 * Wraps a list in Collections.unmodifiableList and forwards every List method to that wrapper.
 * Reads return the backing list's current contents, so changes made through the original list show
 * through, while every mutator, including those on returned iterators and sublists, throws
 * UnsupportedOperationException from the wrapper.
 */
package util.collect;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An unmodifiable list view on an existing list.
 *
 * @param <E> list element type
 * @see Collections#unmodifiableList(List)
 */
public final class ImmutableList<E> implements List<E>, RandomAccess {

    private final List<E> list;

    /**
     * The list is wrapped, not copied, so the caller's list stays the backing store.
     */
    private ImmutableList(List<E> s) {
        list = Collections.unmodifiableList(s);
    }

    public static <E> ImmutableList<E> of(List<E> list) {
        return new ImmutableList<>(list);
    }

    public static <E> ImmutableList<E> ofVarargs(E... entries) {
        // Arrays.asList is backed by the given array, so later writes to that array appear in this
        // list.
        return new ImmutableList<>(Arrays.asList(entries));
    }

    @Override
    public void add(int index, E element) {
        // Delegated to the wrapper, which throws UnsupportedOperationException; the same holds for
        // every mutator below.
        list.add(index, element);
    }

    @Override
    public boolean add(E e) {
        return list.add(e);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return list.addAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean equals(Object o) {
        // Compares elements with any List, not only another ImmutableList, and hashCode matches
        // that list's hash.
        return list.equals(o);
    }

    @Override
    public E get(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return list.get(index);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<E> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        return list.set(index, element);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        // Indices below 0, above size, or with fromIndex greater than toIndex throw
        // IndexOutOfBoundsException.
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }
}
