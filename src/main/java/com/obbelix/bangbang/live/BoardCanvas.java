/*
 * The drawing board an audio session gets through setBoardCanvas: its size, pages, clearing and
 * undo.
 */
package com.obbelix.bangbang.live;

public interface BoardCanvas {

    public int getBoardWidth();

    public int getBoardHeight();

    // 增加页面接口
    public int addPage(RecyclableStyle style);

    // 获取当前页索引
    public int getPageIndex();

    // 清屏
    public void clearBoard();

    // 撤销操作
    public void undo();
}
