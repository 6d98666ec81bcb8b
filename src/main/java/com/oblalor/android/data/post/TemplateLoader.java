/*
 * Builds a Section from an XML template in the app's assets. getTemplateName maps a category and
 * subcategory to an asset path. load walks the file with a pull parser, turning each field element
 * into a FieldSpec and nesting inner fields under the field that encloses them. Any failure to
 * open or parse the file makes load return null rather than a partial section.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.GJApplication;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

/**
 * 从assets读取帖子显示模板。模板文件格式：
 * &lt;section&gt;&lt;field key="" label="" type="" resultType="" pattern="" placeholder=""
 * replacement="" separator=""&gt;子字段...&lt;/field&gt;&lt;/section&gt;
 */
final class TemplateLoader {

    /**
     * 列表模板为 posts/类别_小类_list.xml，详情模板为 posts/类别_小类.xml
     */
    static String getTemplateName(int categoryId, int subCategoryId, boolean forList, int position) {
        // Category 12, subcategory 5 and forList give "posts/12_5_list.xml". position does not
        // enter the name.
        return "posts/" + categoryId + "_" + subCategoryId + (forList ? "_list" : "") + ".xml";
    }

    /**
     * 模板文件不存在或格式不对时返回null
     */
    static Section load(String templateName) {
        InputStream in = null;
        try {
            in = GJApplication.getInstance().getAssets().open(templateName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Section section = new Section();
            // Field elements still open. The top of the stack is the parent of the next field, and
            // an empty stack means the field belongs to the section itself.
            Stack<FieldSpec> open = new Stack<FieldSpec>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "field".equals(parser.getName())) {
                    FieldSpec fs = new FieldSpec();
                    fs.key = parser.getAttributeValue(null, "key");
                    fs.label = parser.getAttributeValue(null, "label");
                    fs.type = parseInt(parser.getAttributeValue(null, "type"));
                    fs.resultType = parseInt(parser.getAttributeValue(null, "resultType"));
                    fs.pattern = parser.getAttributeValue(null, "pattern");
                    fs.placeholder = parser.getAttributeValue(null, "placeholder");
                    fs.replacement = parser.getAttributeValue(null, "replacement");
                    fs.separator = parser.getAttributeValue(null, "separator");
                    if (open.isEmpty()) {
                        section.fieldSpecs.add(fs);
                    } else {
                        FieldSpec parent = open.peek();
                        if (parent.subFields == null) {
                            parent.subFields = new Vector();
                        }
                        parent.subFields.add(fs);
                    }
                    // Every field is pushed, leaves included, so each closing field tag pops its
                    // own element. A closing tag with no open field throws, the exception is
                    // caught and load returns null.
                    open.push(fs);
                } else if (event == XmlPullParser.END_TAG && "field".equals(parser.getName())) {
                    open.pop();
                }
            }
            return section;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static int parseInt(String value) {
        try {
            // A missing or non-numeric attribute reads as 0, which for type means a single field.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
