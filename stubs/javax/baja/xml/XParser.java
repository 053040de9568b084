// Stand-in for the Niagara framework's javax.baja.xml.XParser: a pull parser over the JDK's StAX.
// next() gives ELEM_START, ELEM_END, TEXT (whitespace-only text is skipped) or EOF (-1).
// depth() is the depth of the current element (the root is 1; an ELEM_END keeps the depth of the
// element it closes); elem() is that element (for TEXT the enclosing one). skip(d) moves on to the
// ELEM_END of the open element at depth d.
package javax.baja.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class XParser
{
  public static final int EOF = -1;
  public static final int ELEM_START = 1;
  public static final int ELEM_END = 2;
  public static final int TEXT = 3;

  public static XParser make(InputStream in) throws Exception
  {
    XMLInputFactory f = XMLInputFactory.newFactory();
    f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    return new XParser(f.createXMLStreamReader(in));
  }

  private XParser(XMLStreamReader r) { this.r = r; }

  public int next() throws Exception
  {
    if (popPending) { stack.remove(stack.size() - 1); popPending = false; }
    while (r.hasNext())
    {
      int e = r.next();
      if (e == XMLStreamConstants.START_ELEMENT)
      {
        XElem x = XElem.make(r.getLocalName());
        for (int i = 0; i < r.getAttributeCount(); i++) x.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
        stack.add(x);
        return type = ELEM_START;
      }
      if (e == XMLStreamConstants.END_ELEMENT)
      {
        popPending = true;
        return type = ELEM_END;
      }
      if ((e == XMLStreamConstants.CHARACTERS || e == XMLStreamConstants.CDATA) && !r.isWhiteSpace())
      {
        return type = TEXT;
      }
    }
    return type = EOF;
  }

  public int depth() { return stack.size(); }

  public XElem elem() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

  public void skip(int depth) throws Exception
  {
    while (!(type == ELEM_END && depth() == depth) && type != EOF) next();
  }

  private final XMLStreamReader r;
  private final List<XElem> stack = new ArrayList<>();
  private boolean popPending;
  private int type;
}
