/*
 * Builds two input filters for a sheet-name text field. The first rejects any input containing a
 * CJK character, strips the characters that isNameChar refuses, and cuts the input to the room
 * left. The second caps the whole name at 31 characters. A centered toast appears whenever the
 * first filter changes the input.
 */
package com.privenex.document.sheet.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.text.UnicodeUtils;

public final class SheetNameFilter {
   private static int MAX_NAME_LENGTH = 31;
   private Context context;
   public InputFilter[] filters = new InputFilter[2];

   public SheetNameFilter(Context c) {
      super();
      this.context = c;
      this.filters[0] = new InputFilter() {
         @Override
         public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after the edit: a 10-character name with 2 selected characters being
            // replaced gives 31 - (10 - 2) = 23. Returning null keeps the source as typed.
            int allowMaxLen = MAX_NAME_LENGTH - (dest.length() - (dend - dstart));
            if (allowMaxLen < 0) {
               return null;
            } else if (source.length() == 0) {
               return source;
            } else {
               int mark;
               for(mark = start; mark < end; ++mark) {
                  if (UnicodeUtils.isCjk(Character.UnicodeBlock.of(source.charAt(mark)))) {
                     // An empty string discards the whole inserted text.
                     return "";
                  }
               }

               int charCount = end - start;
               if (charCount > 0) {
                  StringBuilder sb = new StringBuilder();

                  for(int i = 0; i < charCount; ++i) {
                     boolean ischar = SheetNameFilter.isNameChar(source.charAt(i));
                     if (ischar) {
                        // Once the builder fills the room left, the kept prefix is returned; a
                        // line break also ends the input at that point.
                        if (sb.length() >= allowMaxLen) {
                           return sb.toString();
                        }

                        sb.append(source.charAt(i));
                     }

                     ischar = SheetNameFilter.isLineBreak(source.charAt(i));
                     if (ischar) {
                        return sb.toString();
                     }
                  }

                  CharSequence result = null;
                  // A differing result means a character was dropped or cut, so the toast shows.
                  if (!sb.toString().equals(source.toString())) {
                     this.showSpecialCharacterError();
                     result = sb.toString();
                  }

                  if (result != null) {
                     return result;
                  }
               }

               return null;
            }
         }

         private void showSpecialCharacterError() {
            String message = SheetNameFilter.this.context.getResources().getString(ResourceIds.StringIds.err_special_character_name);
            ToastManager.instance.showCentered(SheetNameFilter.this.context, message);
         }
      };
      this.filters[1] = new InputFilter.LengthFilter(MAX_NAME_LENGTH);
   }

   private static boolean isLineBreak(char ch) {
      return ch == '\r' || ch == '\n';
   }

   // Characters that are not allowed in a sheet name.
   private static boolean isNameChar(char ch) {
      // Returns true for allowed characters and false for the eleven characters / \ ? * [ ] : " <
      // > |.
      return ch != '/' && ch != '\\' && ch != '?' && ch != '*' && ch != '[' && ch != ']' && ch != ':' && ch != '"' && ch != '<' && ch != '>' && ch != '|';
   }
}
