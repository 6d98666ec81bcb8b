/*
 * Turns a category id, a subcategory id and a subCategory code into a template XML asset path,
 * then parses that asset with a SAX reader whose content handler, XmlTemplateHandler, builds the
 * ReleasableItem returned to the caller. Each call opens its own stream, parser and handler; only
 * the SAXParserFactory is shared between calls. An id combination with no mapped file, or any
 * failure while opening or parsing, yields null.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.oblalor.android.data.model.ReleasableItem;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlUtil implements ICategory
{
	private XmlUtil()
	{
	}

	// 生成传递给XmlTemplateHandler的文件名称
	private static String getTemplateAssetsFile(int categoryId, int subcateId, int subCategory)
	{
		String fileName = null;
		// categoryId picks the branch first. subcateId refines it only for categories 7, 6, 1 and
		// 10. subCategory matters only under category 2, and under 7 with subcateId 1, 3 or 5; in
		// those cases a value of 1 selects the alternate file. Example: 7, 3, 1 gives
		// house_hezu_jingji.xml, while 7, 3, 0 gives house_hezu.xml.
		switch (categoryId)
		{
			case 2:
				switch (subCategory)
				{
					case 1:
						fileName = "templates/company.xml";
						break;
					default:
						fileName = "templates/fulltime_zhaopin.xml";
				}
				break;
			case 8:
				fileName = "templates/job_getjobs.xml";
				break;
			case 14:
				fileName = "templates/secondhand.xml";
				break;
			case 7:
				// Category 7 has no default case, so a subcateId outside the listed values leaves
				// fileName null and getTemplate returns null.
				switch (subcateId)
				{
					case 1:
						switch (subCategory)
						{
							case 1:
								fileName = "templates/house_zhengzu_jingji.xml";
								break;
							default:
								fileName = "templates/house_zhengzu.xml";
								break;
						}
						break;
					case 3:
						switch (subCategory)
						{
							case 1:
								fileName = "templates/house_hezu_jingji.xml";
								break;
							default:
								fileName = "templates/house_hezu.xml";
								break;
						}
						break;
					case 10:
						fileName = "templates/house_rizuduanzu.xml";
						break;
					case 6:
						fileName = "templates/house_shangpurent.xml";
						break;
					case 7:
						fileName = "templates/house_shangpubuy.xml";
						break;
					case 8:
						fileName = "templates/house_xiezilourent.xml";
						break;
					case 9:
						fileName = "templates/house_xieziloubuy.xml";
						break;
					case 11:
						fileName = "templates/house_factory.xml";
						break;
					case 4:
						fileName = "templates/house_secondhandbuy.xml";
						break;
					case 5:
						switch (subCategory)
						{
							case 1:
								fileName = "templates/house_secondhand_jingji.xml";
								break;
							default:
								fileName = "templates/house_secondhand.xml";
								break;
						}
						break;
					case 2:
						fileName = "templates/house_qiuzufang.xml";
						break;
				}
				break;
			case 4:
				fileName = "templates/lifestyle.xml";
				break;
			case 5:
				fileName = "templates/lifestyle.xml";
				break;
			case 6:
				switch (subcateId)
				{
					case 1:
						fileName = "templates/cars_secondhand.xml";
						break;
					// subcateId 10, 11 and 12 share one file; any other unlisted value, including
					// 0, falls to the bike template.
					case 10:
						fileName = "templates/cars_belong_to_second.xml";
						break;
					case 11:
						fileName = "templates/cars_belong_to_second.xml";
						break;
					case 12:
						fileName = "templates/cars_belong_to_second.xml";
						break;
					case 9:
						fileName = "templates/cars_pingche.xml";
						break;
					default:
						fileName = "templates/cars_bike.xml";
						break;
				}
				break;
			case 11:
				fileName = "templates/job_getfulljobs.xml";
				break;
			case 1:
				switch (subcateId)
				{
					case 1:
						fileName = "templates/pets_dog.xml";
						break;
					case 6:
						fileName = "templates/pets_freegift.xml";
						break;
					case 8:
						fileName = "templates/pets_service.xml";
						break;
					default:
						fileName = "templates/pets.xml";
						break;
				}
				break;
			case 10:
				switch (subcateId)
				{
					case 18:
						fileName = "templates/tickets_train.xml";
						break;
					default:
						fileName = "templates/tickets_others.xml";
						break;
				}
				break;

			// Unlisted category ids return null rather than a fallback template.
			default:
				break;
		}
		return fileName;
	}

	public static ReleasableItem getTemplate(Context context, int cateId, int subcateId, int subCategory) {
		// Delegates with null templateData and oldData for XmlTemplateHandler.
		return getTemplate(context, cateId, subcateId, subCategory, null, null);
	}
	// 返回模板
	public static ReleasableItem getTemplate(Context context, int cateId, int subcateId, int subCategory,
											 ReleasableItem templateData, ReleasableItem oldData)
	{
		String fileName = getTemplateAssetsFile(cateId, subcateId, subCategory);
		ReleasableItem output = null;
		// A null or empty name from the lookup skips all I/O and returns null.
		if (!TextUtils.isEmpty(fileName))
		{
			InputStream in = null;
			// Every exception from opening, parsing or reading the handler's result is caught and
			// discarded, so output stays null and callers must check for it.
			try
			{
				in = context.getAssets().open(fileName, AssetManager.ACCESS_UNKNOWN);
				InputSource ins = new InputSource(in);
				XmlTemplateHandler handler = new XmlTemplateHandler(templateData, oldData);
				XMLReader reader = sSAXParserFactory.newSAXParser().getXMLReader();
				reader.setContentHandler(handler);
				reader.parse(ins);
				// Reached only when parse returns normally, so a result is never taken from a
				// parse that threw.
				output = handler.getTemplateData();
			}
			catch (final Exception i)
			{
			}
			finally
			{
				// Runs whether or not parsing succeeded; a failure while closing is ignored.
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (final Exception e)
					{
					}
				}
			}
		}
		return output;
	}

	/**
	 * Built once during class initialization and reused by every getTemplate call to create a
	 * fresh parser.
	 */
	private static final SAXParserFactory sSAXParserFactory = SAXParserFactory.newInstance();
}
