package org.rendavio.android.apps.libs.xml.aop.xao;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * Xml aspect oriented programming interface.
 * 
 */
public interface Xao{

	/**
	 * get appended xao by tagname(can not specify not leaf)
	 * 
	 * @param tagName
	 * @return appended node
	 */
	public Xao appendChild(String tagName);

	/**
	 * append tag with value(specify leef)
	 * 
	 * @param tagName
	 * @param nodeValue
	 * @return
	 */
	public Xao appendChild(String tagName, String nodeValue);

	/**
	 * append tag with int value(specify leef)
	 * 
	 * @param tagName
	 * @param nodeValue
	 * @return
	 */
	public Xao appendChild(String tagName, Integer nodeValue);

	/**
	 * append tag with boolean value(specify leef)
	 * 
	 * @param tagName
	 * @param nodeValue
	 * @return
	 */
	public Xao appendChild(String tagName, Boolean nodeValue);

	/**
	 * append tag with double value(specify leef)
	 * 
	 * @param tagName
	 * @param nodeValue
	 * @return
	 */
	public Xao appendChild(String tagName, Double nodeValue);

	/**
	 * get node name
	 * 
	 * @return node name
	 */
	public String getName();

	/**
	 * if this Xao is leef return node value else null
	 * 
	 * @return node value
	 */
	public String getValue();

	/**
	 * if this Xao is leef return node value etc specify int else null
	 * 
	 * @return node value with casted int
	 */
	public Integer getValueAsInteger();

	/**
	 * if this Xao is leef return node value etc specify double else null
	 * 
	 * @return node value with casted double
	 */
	public Double getValueAsDouble();

	/**
	 * if this Xao is leef return node value etc specify boolean else false
	 * 
	 * @return node value with amigous boolean data
	 */
	public Boolean getValueAsBoolean();

	/**
	 * 
	 * @return node in this xao
	 */
	public Node getNode();

	/**
	 * Replaces the wrapped node, so later calls act on the new node and on its owner document.
	 */
	public void setNode(Node node);

	/**
	 * Overwrites the value held by the first child, or adds a text node when the element is empty.
	 */
	public void setValue(String value);

	/**
	 * The Integer, Double and Boolean setters store the text from String.valueOf, so a null
	 * argument is stored as "null".
	 */
	public void setValue(Integer value);

	public void setValue(Double value);

	public void setValue(Boolean value);

	/**
	 * find child by tagname
	 * 
	 * @param tag
	 * @return Xao contains tagname matches parameter name
	 */
	public Xao findChildByName(String tag);

	/**
	 * find children by tagname
	 * 
	 * @param tag
	 * @return List<Xao> contains matchs parameter
	 */
	public List<Xao> findChildrenByName(String tag);

	/**
	 * Returns every direct child, including text and whitespace nodes, and an empty list when
	 * there are none.
	 */
	public List<Xao> findAllChildren();

	/**
	 * New children are created through this document, since DOM only accepts nodes from the same
	 * document.
	 */
	public Document getOwnerDocument();

}
