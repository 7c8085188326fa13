package guu.vn.lily.utils;

/**
 * A callback with no argument, such as "mark all read", "start a comment" or "pick an image".
 */
public interface IAction {
    void perform();
}
