package org.rendavio.android.apps.libs.xml.aop.xao;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.rendavio.android.apps.libs.xml.aop.xao.impl.XaoImpl;
import org.w3c.dom.Node;

/**
 * createRootXao returns a XaoImpl even when building fails, and the wrapped node is then null.
 * The newInstance methods throw when parsing fails.
 */
public class XaoFactory{

	public static Xao createRootXao(String tag){
		Node node = null;
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The element belongs to the new document but is not attached to it, so that document
			// has no document element.
			node = db.newDocument().createElement(tag);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return new XaoImpl(node);
	}

	public static Xao newInstance(String xml) throws Exception{
		Node root = null;
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Features are set before newDocumentBuilder because a builder takes the factory
			// settings it has when created.
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();

			// parse
			root = db.parse(new ByteArrayInputStream(xml.getBytes()))
					.getDocumentElement();
		}
		catch (Exception e){
			e.printStackTrace();
			throw e;
		}
		return new XaoImpl(root);
	}

	public static Xao newInstance(FileInputStream xmlStream) throws Exception{
		Node root = null;
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Same order as above: entity features first, then the builder.
			disableExternalEntities(dbf);
			DocumentBuilder db = dbf.newDocumentBuilder();
			root = db.parse(xmlStream).getDocumentElement();
		}
		catch (Exception e){
			e.printStackTrace();
			throw e;
		}
		return new XaoImpl(root);
	}

	// keeps the parser from resolving external entities; parsers without these features are left as they are
	private static void disableExternalEntities(DocumentBuilderFactory dbf){
		try{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e){
			// feature not supported by this parser
		}
	}
}
