package guu.vn.lily.utils;

/**
 * A callback that receives one value, such as the topic to like or share, the option id to
 * vote for, or the comment id to page from.
 */
public interface IActionObject<T> {
    void perform(T item);
}
