/*
 * Keeps an occupancy grid of _MaxCellX columns by _MaxCellY rows, plus a row-major array of the
 * ChildInfo in each cell, and finds which cell focus should move to from a given cell. A cell
 * index is row * _MaxCellX + column, while mCells is indexed [column][row]. calculateIndex finds a
 * free cell, and cusumeIndex marks a block's cells and writes the same ChildInfo into each of them
 * in the caller's array. The four get*Cell methods read that array and treat cells as one block
 * when their views are the same object. They return -1 when no other block is found and handle at
 * most three rows.
 */
package com.garveren.blockview;

import android.util.Log;

public class CellPosition
{
    int _MaxCellX = 0; // 横向单元格个数
    int _MaxCellY = 0; // 纵向单元格个数
    String TAG = "CellPostion";
    /**
     * Occupancy per cell, indexed [column][row]: 0 is free, 1 is taken.
     */
    int mCells[][] = null;
    private ChildInfo[] _ViewArray = null;

    CellPosition(int x, int y, ChildInfo[] viewArray)
    {
        this._MaxCellX = x;
        this._MaxCellY = y;
        _ViewArray = viewArray;
        mCells = new int[_MaxCellX][_MaxCellY];
    }

    /**
     * Resets occupancy only; _ViewArray keeps its entries until cusumeIndex overwrites them.
     */
    void cleanCells()
    {
        for (int i = 0; i < _MaxCellX; i++)
        {
            for (int j = 0; j < _MaxCellY; j++)
            {
                mCells[i][j] = 0;
            }
        }
    }

    // 搜索左边可作为下一个要显示的view的View
    int getLeftCell(int index)
    {
        // Only the first cell of rows 0 and 1 is rejected here; other first-column cells end with
        // -1 because the loop below does not run.
        if (index == 0 || index == _MaxCellX)
        {
            return -1;
        }
        ChildInfo returnView = _ViewArray[index];
        if (returnView == null)
        {
            return -1;
        }
        int cur = index;
        int offset = 0;
        // offset is the index of the row's first cell and cur becomes the column; with 11 columns,
        // index 14 gives offset 11 and cur 3.
        if (cur >= _MaxCellX)
        {
            offset = cur / _MaxCellX * _MaxCellX;
            cur -= offset;
        }

        boolean isFind = false;
        // Only the row's first cell is compared: null gives -1, the same view sets cur to 0 and
        // ends the loop with -1, and a different view breaks with cur unchanged so the result is
        // index - 1. Example with 11 columns: index 14, with cell 11 holding another view, returns
        // 13.
        for (int i = 0; i < cur; i++)
        {
             ChildInfo tempView = _ViewArray[offset + i];
            // 遍历到空值时停止
            if (tempView == null)
            {
                return -1;
            } else if (returnView.getView() != tempView.getView())
            {
                isFind = true;
                break;
            }
            cur = i;
        }

        if (isFind)
        {
            return cur + offset - 1;
        }
        return -1;
    }

    // 搜索右边可作为下一个要显示的view的View
    int getRightCell(int index)
    {
        // The last cell of rows 0, 1 and 2 has no right neighbour.
        if (index == _MaxCellX - 1 || index == _MaxCellX * 2 - 1
                || index == _MaxCellX * 3 - 1)
        {
            return -1;
        }
        ChildInfo returnView = _ViewArray[index];
        if (returnView == null)
        {
            return -1;
        }

        int cur = index;
        int offset = 0;
        if (cur >= _MaxCellX && cur < _MaxCellX * 2)
        {
            offset = _MaxCellX;
            cur -= offset;
        } else if (cur >= _MaxCellX * 2)
        {
            offset = _MaxCellX * 2;
            cur -= offset;
        }

        boolean isFind = false;
        // Scans right from the next column and returns the first cell whose view differs; with 11
        // columns, a block filling 12 and 13 and another at 14 gives 14 from index 12. A null cell
        // met before that ends the search with -1.
        for (int i = cur + 1; i < _MaxCellX; i++)
        {
             ChildInfo tempView = _ViewArray[offset + i];
            // 遍历到空值时停止
            if (tempView == null)
            {
                return -1;
            } else if (returnView.getView() != tempView.getView())
            {
                isFind = true;
                cur = i;
                break;
            }
        }

        if (isFind)
        {
            return cur + offset;
        }
        return -1;
    }

    
    
    // 搜索上边可作为下一个要显示的view的View
    int getTopCell(int index) {
        // Only the cell directly above is checked; a block that also covers it yields -1 rather
        // than the cell above that.
        if (index >= _MaxCellX) {
            ChildInfo returnView = _ViewArray[index];
            ChildInfo tempView = _ViewArray[index - _MaxCellX];
            if (returnView == null || tempView == null) {
                return -1;
            } else {
                if (returnView.getView() != tempView.getView()) {
                    return index - _MaxCellX;
                } else {
                    return -1;
                }
            }
        } else {
            return -1;
        }
    }


    // 搜索下边可作为下一个要显示的view的View
    int getBottomCell(int index)
    {
        if (index < _MaxCellX)
        {
            ChildInfo returnView = _ViewArray[index];
            ChildInfo tempView = _ViewArray[_MaxCellX + index];

            if (returnView == null || tempView == null)
            {
                return -1;
            } else
            {
                // The same view below means the block is two rows tall, so the cell two rows down
                // is tried instead.
                if (returnView.getView() == tempView.getView())
                {
                    // 为防止数组溢出错误
                    if (_MaxCellX * 2 + index < _ViewArray.length)
                    {
                        ChildInfo tempView1 = _ViewArray[_MaxCellX * 2 + index];
                        if (tempView1 == null || tempView1.getView() == null) {
                            return -1;
                        } else if (returnView.getView() != tempView1.getView())
                        {
                            return _MaxCellX * 2 + index;
                        } else
                        {
                            return -1;
                        }
                    } else
                    {
                        return -1;
                    }
                } else
                {
                    return _MaxCellX + index;
                }
            }
        } else if (_MaxCellY > 2 && index >= _MaxCellX && index < _MaxCellX * 2)
        {
            ChildInfo returnView = _ViewArray[index];
            ChildInfo tempView = _ViewArray[_MaxCellX + index];

            if (returnView == null || tempView == null)
            {
                return -1;
            } else
            {
                if (returnView.getView() == tempView.getView())
                {
                    // 为防止数组溢出错误
                    if (_MaxCellX * 2 + index < _ViewArray.length)
                    {
                        ChildInfo tempView1 = _ViewArray[_MaxCellX * 2 + index];
                        if (tempView1 == null || returnView.getView() == tempView1.getView())
                        {
                            return -1;
                        } else if (tempView1.getView() == null)
                        {
                            return -1;
                        } else
                        {
                            return _MaxCellX * 2 + index;
                        }
                    } else
                    {
                        return -1;
                    }
                } else
                {
                    return _MaxCellX + index;
                }
            }
        } else
        {
            return -1;
        }
    }

    /*
     * return the first free cell index.
     */
    public int calculateIndex()
    {
        int nspace = -1;
        boolean isFind = false;
        // Columns are scanned outermost, so a free cell in a lower column wins over one further
        // along row 0. With 11 columns and 2 rows, if only cells 0 and 1 are taken the result is
        // 11, not 2. The result is -1 when every cell is taken.
        for (int x = 0; x < _MaxCellX; x++)
        {
            for (int y = 0; y < _MaxCellY && !isFind; y++)
            {
                if (mCells[x][y] == 0)
                {
                    nspace = _MaxCellX * y + x;
                    isFind = true;
                    break;
                }
            }
        }
        return nspace;

    }

    /*
     * mark the cells from the start index as used.
     */
    public void cusumeIndex(int remainder, int widthFactor, int hegihtFactor,
            ChildInfo info)
    {
        // A block that would run past the end of its row is refused and nothing is marked.
        // Example with 11 columns and width 2: start 10 gives 12 > 11, and start 21 (column 10 of
        // row 1) is refused the same way.
        if ((remainder % _MaxCellX + widthFactor) > _MaxCellX)
        {
            Log.e(TAG, "start:" + remainder);
            Log.e(TAG, "xFactor:" + widthFactor);
            Log.e(TAG, ">=6");
            return;
        }

        // A heightFactor above 1 also fills the row below when the grid has one; at most one extra
        // row is ever filled.
        if (remainder < _MaxCellX)
        {
            for (int i = remainder; i < remainder + widthFactor; i++)
            {
                mCells[i][0] = 1;
                // Each covered slot gets the same ChildInfo, which is how the get*Cell methods
                // tell one block from its neighbour.
                _ViewArray[i] = info;
            }

            if (hegihtFactor > 1 && _MaxCellY > 1)
            {
                for (int i = remainder; i < remainder + widthFactor; i++)
                {
                    mCells[i][1] = 1;
                    _ViewArray[_MaxCellX + i] = info;
                }
            }
        } else if (_MaxCellX <= remainder && remainder < _MaxCellX * 2)
        {
            // Converts the start to a column within row 1.
            remainder = remainder - _MaxCellX;
            for (int i = remainder; i < remainder + widthFactor; i++)
            {
                mCells[i][1] = 1;
                _ViewArray[_MaxCellX + i] = info;
            }
            if (hegihtFactor > 1 && _MaxCellY > 2)
            {
                for (int i = remainder; i < remainder + widthFactor; i++)
                {
                    mCells[i][2] = 1;
                    _ViewArray[_MaxCellX * 2 + i] = info;
                }
            }
        } else if (_MaxCellX * 2 <= remainder && remainder < _MaxCellX * 3)
        {
            // A start in row 2 fills that row only, whatever heightFactor is; a start at _MaxCellX
            // * 3 or later marks nothing.
            remainder = remainder - (_MaxCellX * 2);
            for (int i = remainder; i < remainder + widthFactor; i++)
            {
                mCells[i][2] = 1;
                _ViewArray[_MaxCellX * 2 + i] = info;
            }
        }
    }
}
