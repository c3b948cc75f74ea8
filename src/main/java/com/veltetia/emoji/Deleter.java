/*
 * Backspace handler for an EditText. When the character before the cursor is ], it removes
 * everything back to the nearest [ to the left of the cursor; otherwise it removes one character.
 */
package com.veltetia.emoji;

import android.text.TextUtils;
import android.widget.EditText;

public class Deleter {

    public static void delete(EditText editText) {//"[emoj]"特殊处理动作
        int selectionIndex = editText.getSelectionStart();//获取编辑状态的光标位置
        String content = editText.getText().toString();//获取编辑框
        // Does nothing when the cursor is at 0 or earlier, or when the text is empty.
        if (selectionIndex > 0 && !TextUtils.isEmpty(content)) {
            int deleteNum = 1;//需要删除的字符数量(一个或多个)
            int start;//删除操作的开始位置，默认为开始位置(上述光标位置-1)

            String c = "]";
            String substring = content.subSequence(selectionIndex - 1, selectionIndex).toString();

            if (c.equals(substring)) {//最后一个字符为"]"
                // Only the text before the cursor is searched. Example: in "ab[smile]" with the
                // cursor at 9, [ is found at 2 and 7 characters are deleted.
                start = content.substring(0, selectionIndex).lastIndexOf("[");
                start = (start == -1 ? selectionIndex - 1 : start);//如果不存在开始符"["，则start设置为默认值
                deleteNum = selectionIndex - start;//需要删除的字符数量为现在选中的光标位置与"["的位置之差
            } else {//最后一个字符不为"]"---非特殊字符，删除最后一位即可
                start = selectionIndex - deleteNum;
            }

            // In both branches start + deleteNum equals selectionIndex, so the deleted range
            // always ends at the cursor.
            editText.getText().delete(start, start + deleteNum);//选中指定位置的字符，删除即可
        }
    }
}
