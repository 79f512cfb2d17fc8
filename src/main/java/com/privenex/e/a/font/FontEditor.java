/*
 * Changes character formatting in the editor through the inherited evInterface. Each attribute
 * setter fetches the current FONT_INFO with IGetFontAttInfo_Editor, changes the value and its flag
 * bits in nFontAtt, sets nMaskFontAtt to the mask this class pairs with that attribute, sets bUndo
 * to 1, and passes the struct back to ISetFontAttribute. The toggles read the current bit (or, for
 * document type 2, the IGetFormatInfo flag) and flip it. getFontInfo and setFontInfo copy the
 * whole struct to and from the FontSettings.CharInfo held in the fontInfo field.
 */
package com.privenex.e.a.font;

import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.EV;

/**
 *	font edit feature
 *	set font name, size, color, font style, text highlight, underline, strike through, bold, italic, font type
 */
final class FontEditor extends DocTypeHelper
{
    
    /**
     * CharInfo that getFontInfo overwrites in place and returns, so every caller gets this same
     * object; inside the setters a local EV.FONT_INFO also named fontInfo hides this field.
     */
    protected FontSettings.CharInfo fontInfo;

    public FontEditor(FontSettings.CharInfo info)
    {
        this.fontInfo = info;
    }

    final void setFontSize(float szSize)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        fontInfo.fFSize = szSize;
        // The mask is assigned outright, so any mask bits that came with the fetched info are
        // dropped and only 4 goes with the new size.
        fontInfo.nMaskFontAtt = 4;
        fontInfo.bUndo = 1;
        // Bit 0x40 is cleared from the extended mask; setFontColor does the same.
        fontInfo.nMaskFontAttEx &= ~(0x40);
        evInterface.ISetFontAttribute(fontInfo);
    }

    final void setFontColor(int nColor)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        // Unlike setFontSize, the mask here is edited rather than replaced, so bits already set in
        // the fetched mask stay on; 0x4000 and 0x04000000 are the pair that setFontStyle case 0
        // flips the other way.
        fontInfo.nFColor = nColor;
        fontInfo.nMaskFontAtt |= (0x4000);                   // nColor 유효 표시
        fontInfo.nMaskFontAtt &= (0xfbffffff);               // 유효 표시 제거
        fontInfo.nMaskFontAttEx &= ~(0x40);
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void setFontName(String fontName)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        // Both the Eng and Han name fields get the same name, and the mask is replaced by 3.
        fontInfo.szEngFontName = fontName;
        fontInfo.szHanFontName = fontName;
        fontInfo.nMaskFontAtt = 3;
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void setBackColor(int color)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        fontInfo.nBColor = color;
        // 32768 is 0x8000, the same mask bit that setScript removes.
        fontInfo.nMaskFontAtt = 32768;
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    /**
     * fontStyle 0 clears nFontAtt bits 8 and 4; 1 and 2 set or clear bit 8 or bit 4, each clearing
     * the other one and bit 0x20, the bit toggleOutline flips; any other fontStyle changes no bits
     * but still resends the fetched info with bUndo 1.
     */
    final void setFontStyle(int fontStyle, int enable)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        
        switch(fontStyle)
        {
            case 0:
                // Mask bits 0x10000 and 0x20000 are the ones toggleOutline marks when it clears
                // bits 8 and 4, so every path here that touches 8 or 4 marks both.
                fontInfo.nMaskFontAtt |= (0x10000 | 0x20000);
                fontInfo.nFontAtt &= ~(8);
                fontInfo.nFontAtt &= ~(4);
                fontInfo.nMaskFontAtt &= ~(0x4000);
                fontInfo.nMaskFontAtt |= (0x4000000);
                break;
                
            case 1:
                fontInfo.nMaskFontAtt |= 0x200;
                fontInfo.nFontAtt &= ~0x20;
                fontInfo.nMaskFontAtt |= (0x10000 | 0x20000);
                fontInfo.nFontAtt &= ~(4);
                // Only enable equal to 1 turns the bit on; enable 0 or 2 both clear it.
                if(1 == enable)     fontInfo.nFontAtt |= (8);
                else                fontInfo.nFontAtt &= ~(8);
                break;
                
            case 2:
                fontInfo.nMaskFontAtt |= 0x200;
                fontInfo.nFontAtt &= ~0x20;
                fontInfo.nMaskFontAtt |= (0x10000 | 0x20000);
                fontInfo.nFontAtt &= ~(8);
                if(1 == enable)     fontInfo.nFontAtt |= (4);
                else                fontInfo.nFontAtt &= ~(4);
                break;

            default:
                break;
        }
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
    }

    final void setUnderline(int type, boolean enable)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();      
        // type is 1-based: type 1 selects values()[0], while 0 or a value above the constant count
        // throws ArrayIndexOutOfBoundsException; a constant not listed below keeps the fetched
        // nUNum.
        switch(FontSettings.UnderlineType.values()[type - 1])
        {
            case SINGLE:
                fontInfo.nUNum = 1;
                break;
            case DOTTED:
                fontInfo.nUNum = 3;
                break;
            case WAVE:
                fontInfo.nUNum = 11;
                break;
            case DOUBLE:
                fontInfo.nUNum = 4;
                break;
            case THICK:
                fontInfo.nUNum = 5;
                break;
            case DOTTED_THICK:
                fontInfo.nUNum = 7;
                break;
            case DASH:
                fontInfo.nUNum = 9;
                break;
            case LONG_THICK_DASH:
                fontInfo.nUNum = 17;
                break;
            case DASH_DOT:
                fontInfo.nUNum = 10;
                break;
            default:
                break;
        }
        
        // The mask is replaced by 128, dropping any bits the fetched mask carried.
        fontInfo.nMaskFontAtt = 128;
        
        // document type 2 keeps the other attributes and only adds the underline
        if ( getDocumentType() == 2 )
        {
            // Example: with document type 2 and enable false, bit 0x100 stays set while nUNum
            // becomes 0, so the off state is carried by the style number alone.
            fontInfo.nFontAtt |= 0x100;
            
            if(enable == false)
                fontInfo.nUNum = 0;
        }
        else
        {
            if ( enable )
            {
                fontInfo.nFontAtt |= 0x100;                
            }
            else
            {
                fontInfo.nFontAtt &= ~0x100;
            }
        }
        
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
    }
    
    final void setUnderlineColor(int nColor)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        // 4194304 is 0x400000; the underline bit 0x100 is set as well, so applying a color also
        // turns the underline flag on.
        fontInfo.nMaskFontAtt = 4194304;
        fontInfo.nFontAtt |= 0x100;
        fontInfo.nUColor = nColor;
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
    }

    final void toggleBold()
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        int nFontAtt = 0;
        
        if ( getDocumentType() == 2 )
        {
            // bBold 1 is mapped to 1024 (0x400) so the same bit test below serves both sources;
            // e.g. bBold 1 gives 1024, the test finds the bit set, and 0x400 is cleared from the
            // fetched nFontAtt.
            nFontAtt = evInterface.IGetFormatInfo().bBold == 1 ? 1024 : 0;
        }
        else
        {
            nFontAtt = fontInfo.nFontAtt;
        }

        fontInfo.nMaskFontAtt = 32;

        // The local value is only tested; the change is written into the fetched struct's
        // nFontAtt.
        if (( nFontAtt & 0x400 ) == 0)
        {
            fontInfo.nFontAtt |= 0x400;
        }
        else
        {
            fontInfo.nFontAtt &= ~(0x400);
        }

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void toggleItalic()
    {
        
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        int nFontAtt = 0;
        
        if ( getDocumentType() == 2 )
        {
            // As in toggleBold, bItalic 1 maps to 512 (0x200), the bit flipped below.
            nFontAtt = evInterface.IGetFormatInfo().bItalic == 1 ? 512 : 0;
        }
        else
        {
            nFontAtt = fontInfo.nFontAtt;
        }
        
        fontInfo.nMaskFontAtt = 64;

        if ((nFontAtt & 0x200 ) == 0)
        {
            fontInfo.nFontAtt |= 0x200;
        }
        else
        {
            fontInfo.nFontAtt &= ~(0x200);
        }

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void toggleStrikeout()
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        int nFontAtt = 0;
        
        if ( getDocumentType() == 2 )
        {
            // bStrikeout 1 maps to 128 (0x80); this value never carries 0x4000, so the shadow
            // clearing below runs only for other document types.
            nFontAtt = evInterface.IGetFormatInfo().bStrikeout == 1 ? 128 : 0;
        }
        else
        {
            nFontAtt = fontInfo.nFontAtt;
        }
        
        fontInfo.nMaskFontAtt = 256;
        
        // 0x4000 is the bit toggleShadow flips; when set, it is cleared before strikeout is turned
        // on or off.
        if ((nFontAtt & 0x4000 ) != 0)
        {
            fontInfo.nMaskFontAtt |= 0x100;
            fontInfo.nFontAtt &= ~(0x4000);
        }

        if ((nFontAtt & 0x80 ) == 0)
        {
            fontInfo.nFontAtt |= 0x80;
        }
        else
        {
            fontInfo.nFontAtt &= ~(0x80);
        }

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    /**
     * Sets bold to the given state without reading it, with the same mask 32 and bit 0x400 as
     * toggleBold; setItalic and setStrikeout mirror toggleItalic and toggleStrikeout the same way.
     */
    final void setBold(boolean enable)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        
        fontInfo.nMaskFontAtt = 32;
        
        if (enable)
            fontInfo.nFontAtt |= 0x400;
        else
            fontInfo.nFontAtt &= ~(0x400);

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void setItalic(boolean enable)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        
        fontInfo.nMaskFontAtt = 64;
        
        if (enable)
            fontInfo.nFontAtt |= 0x200;
        else
            fontInfo.nFontAtt &= ~(0x200);

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void setStrikeout(boolean enable)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        
        fontInfo.nMaskFontAtt = 256;
        
        if (enable)
            fontInfo.nFontAtt |= 0x80;
        else
            fontInfo.nFontAtt &= ~(0x80);

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void toggleShadow()
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();

        // 2097152 is 0x200000; a set strikeout bit 0x80 is cleared and strikeout's mask 0x100 is
        // added, mirroring what toggleStrikeout does to the shadow bit.
        fontInfo.nMaskFontAtt = 2097152;

        if ((fontInfo.nFontAtt & 0x80 ) != 0)
        {
            fontInfo.nMaskFontAtt |= 0x100;
            fontInfo.nFontAtt &= ~(0x80);
        }
        
        if ((fontInfo.nFontAtt & 0x4000 ) == 0)
        {
            fontInfo.nFontAtt |= 0x4000;
        }
        else
        {
            fontInfo.nFontAtt &= ~(0x4000);
        }
        
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void toggleOutline()
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        
        // When the fetched nFontAtt holds 0x10000 or 0x20000, style bit 8 or 4 respectively is
        // cleared and the matching mask bit is marked.
        if ( (fontInfo.nFontAtt & 0x10000) != 0)
        {
            fontInfo.nMaskFontAtt |= 0x10000;
            fontInfo.nFontAtt &= ~(8);
        }
        
        if ((fontInfo.nFontAtt & 0x20000 ) != 0)
        {
            fontInfo.nMaskFontAtt |= 0x20000;
            fontInfo.nFontAtt &= ~(4);
        }

        // Mask 0x200 is the one setFontStyle cases 1 and 2 add when they clear bit 0x20.
        fontInfo.nMaskFontAtt |= 0x200;

        if ((fontInfo.nFontAtt & 0x20 ) == 0)
        {
            fontInfo.nFontAtt |= 0x20;
        }
        else
        {
            fontInfo.nFontAtt &= ~(0x20);
        }

        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);
        
    }

    final void setScript(int type)
    {
        EV.FONT_INFO fontInfo = evInterface.IGetFontAttInfo_Editor();
        // Bits 1 and 2 are cleared before the switch, so any type, even one the switch ignores,
        // drops both; type 1 leaves them clear, 2 sets bit 1, 3 sets bit 2.
        fontInfo.nFontAtt &= ~(1);
        fontInfo.nFontAtt &= ~(2);
        
        switch(type)
        {
            case 1:
                fontInfo.nMaskFontAtt |= 0x2000;
                fontInfo.nMaskFontAtt |= 0x1000;
                // The mask bits of setFontColor (0x4000) and setBackColor (0x8000) are removed, so
                // the colors fetched with the info are not marked for the update.
                fontInfo.nMaskFontAtt &= ~(0x4000);
                fontInfo.nMaskFontAtt &= ~(0x8000);
                fontInfo.nFontAtt &= ~(1);
                fontInfo.nFontAtt &= ~(2);
                break;
                
            case 2:
                // Only mask 0x2000 is added here, so 0x1000 keeps whatever the fetched mask held;
                // type 3 instead clears 0x2000 and sets 0x1000.
                fontInfo.nMaskFontAtt |= 0x2000;
                fontInfo.nMaskFontAtt &= ~(0x4000);
                fontInfo.nMaskFontAtt &= ~(0x8000);
                fontInfo.nFontAtt |= (1);
                fontInfo.nFontAtt &= ~(2);
                break;
                
            case 3:
                fontInfo.nMaskFontAtt &= ~(0x2000);
                fontInfo.nMaskFontAtt |= (0x1000);
                fontInfo.nMaskFontAtt &= ~(0x4000);
                fontInfo.nMaskFontAtt &= ~(0x8000);
                fontInfo.nFontAtt &= ~(1);
                fontInfo.nFontAtt |= (2);
                break;
            default:
                break;
        }
        
        fontInfo.bUndo = 1;
        evInterface.ISetFontAttribute(fontInfo);

    }

    final void changeCase(boolean lower)
    {
        // lower selects 2 and otherwise 3; no FONT_INFO or undo flag is involved.
        if(lower)   evInterface.IChangeCase(2);
        else        evInterface.IChangeCase(3);
    }

    final FontSettings.CharInfo getFontInfo()
    {
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        
        // Only the listed fields are refreshed from the engine; hanFontName, width, height and
        // undo keep their earlier values, and copyToAliases runs last so the alias fields match.
        fontInfo.engFontName = info.szEngFontName;
        fontInfo.fontSize = info.fFSize;
        fontInfo.underlineNum = info.nUNum;
        fontInfo.foreColor = info.nFColor;
        fontInfo.backColor = info.nBColor;
        fontInfo.underlineColor = info.nUColor;
        fontInfo.fontAtt = info.nFontAtt;
        fontInfo.maskFontAtt = info.nMaskFontAtt;
        fontInfo.copyToAliases();
        
        return fontInfo;
    }
    
    final String[] getFontNames()
    {
        return evInterface.IGetUseFontNames();
    }

    final void setFontInfo(FontSettings.CharInfo info)
    {
        // copyFromAliases runs before any field is read, so the values it copies are the ones
        // sent; info must not be null.
        info.copyFromAliases();
        EV.FONT_INFO evFontInfo = evInterface.IGetFontAttInfo_Editor();
        evFontInfo.szEngFontName = info.engFontName;
        evFontInfo.szHanFontName = info.hanFontName;
        evFontInfo.fFSize = info.fontSize;
        evFontInfo.nUNum = info.underlineNum;
        // Mask and undo are taken from info too, so the caller decides which attributes are
        // marked; fields not assigned here keep their fetched values.
        evFontInfo.nMaskFontAtt = info.maskFontAtt;
        evFontInfo.nFontAtt = info.fontAtt;
        evFontInfo.nFColor = info.foreColor;
        evFontInfo.nBColor = info.backColor;
        evFontInfo.nUColor = info.underlineColor;
        evFontInfo.nWidth = info.width;
        evFontInfo.nHeight = info.height;
        evFontInfo.bUndo = info.undo;    
        evInterface.ISetFontAttribute(evFontInfo);
    }
    
}
