// Stands in for yydcdut's SlideAndDragListView 1.x (com.yydcdut.sdlv), which no registry serves:
// the menu of the rows of one view type. This plain version has no slide buttons (the app adds
// none); the menu says whether its rows turn transparent while dragged.
package com.yydcdut.sdlv;

public final class Menu
{
    final boolean wannaTransparentWhileDragging;
    final int menuViewType;

    public Menu(boolean wannaTransparentWhileDragging, boolean wannaOver, int menuViewType)
    {
        this.wannaTransparentWhileDragging = wannaTransparentWhileDragging;
        this.menuViewType = menuViewType;
    }
}
