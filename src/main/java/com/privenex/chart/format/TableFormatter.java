/*
 * Turns table formatting requests into engine property calls. The path depends on
 * getDocumentType(): type 2 uses ISheetSetColor or ISetCellProperty, and other types use
 * ISetTableProperty. Two private helpers fill in the fixed trailing arguments. setTableAlignment
 * reads the table attributes, changes the alignment and writes them back.
 */
package com.privenex.chart.format;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.EV;

public final class TableFormatter extends DocTypeHelper {
    public final void setTableColor(final int iColor) {
        if (getDocumentType() == 2) {
            evInterface.ISheetSetColor(iColor, true);
        } else if (iColor == 0) {
            evInterface.ISetTableProperty(65792, 0, 0, 0, 0, iColor, 0, true);
        } else {
            evInterface.ISetTableProperty(256, 0, 0, 0, 0, iColor, 0, true);
        }
    }

    public final void applyCellStyle(final int nTarget, int nCellRef, final int nMargin, final int nWorkBookIndex) {
        int predicate = 0;
        // The request is dropped when the type is 2, nCellRef is 4 and nTarget is 64 or 128.
        int predicate2 = nCellRef == 4 ? 1 : 0;
        int predicate3 = nTarget == 64 || nTarget == 128 ? 1 : 0;

        if (getDocumentType() == 2 && predicate2 != 0 && predicate3 != 0) {
            return;
        }

        // Styling is also skipped in a compatibility document when nCellRef is 2 or 4 and nTarget
        // has bit 2 or bit 4 set; for example nCellRef 2 with nTarget 6.
        if (!super.isCompatibilityDocument() || (nCellRef != 4 && nCellRef != 2) || (4 != (nTarget & 4) && 2 != (nTarget & 2))) {
            // nCellRef 0 becomes 1 for types 1 and 6 and 31 for type 3; other types keep 0.
            if (nCellRef == 0) {
                if (getDocumentType() == 1 || getDocumentType() == 6) {
                    nCellRef = 1;
                } else if (getDocumentType() == 3) {
                    nCellRef = 31;
                }

            }

            if (getDocumentType() == 2) {
                // In type 2 the colour argument stays 0 unless nMargin is nonzero, and 0xe00 is
                // ORed into the target.
                if (nMargin != 0) {
                    predicate = nCellRef;
                }
                setCellProperty(nTarget | 0xe00, predicate, nWorkBookIndex, nMargin);
            } else {
                // The width is nWorkBookIndex times 0.2, truncated, so 12 gives 2. nCellRef is
                // passed as both the border type and the pattern.
                setTableProperty(5632, nTarget, nCellRef, (int) ((float) nWorkBookIndex * 0.2f), nMargin, nCellRef);
            }
        }
    }

    public final void setTableFlags(final int nFlag) {
        if (getDocumentType() == 2) {
            // The three ORed bits make 0xe00, the same bits that applyCellStyle adds in type 2.
            setCellProperty(nFlag | 0x200 | 0x800 | 0x400, 0, 0, 0);
        } else {
            setTableProperty(1024, nFlag, 0, 0, 0, 0);
        }
    }

    private void setCellProperty(int nEffect, int nColor, int nBorder, int nTable) {
        evInterface.ISetCellProperty(nEffect, nColor, nBorder, nTable, 0, true);
    }

    private void setTableProperty(int nEffect, int nFlag, int nBorderType, int nBorderWidth, int nBackColor, int nPattern) {
        evInterface.ISetTableProperty(nEffect, nFlag, nBorderType, nBorderWidth, nBackColor, 0, nPattern, true);
    }

    public final void setTableAlignment(int bAlign) {
        EV.TABLE_ATT att = evInterface.IGetTableAtt();
        att.nMask = 2L;
        att.bAlign = bAlign;
        // A null comment or subject is replaced by an empty string before the attributes are
        // written back.
        if (att.pReplaceComment == null) {
            att.pReplaceComment = "";
        }
        if (att.pReplaceSubject == null) {
            att.pReplaceSubject = "";
        }
        evInterface.ISetTableAtt(att);
    }

    @Override
    public final boolean isCompatibilityDocument() {
        return super.isCompatibilityDocument();
    }
}
