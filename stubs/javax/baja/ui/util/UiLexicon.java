// Stand-in for the Niagara framework's javax.baja.ui.util.UiLexicon: the lexicon of a class's
// module, read through javax.baja.util.Lexicon.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public UiLexicon(Class<?> cls) { lexicon = Lexicon.make(cls); }

  public String getText(String key) { return lexicon.getText(key); }

  private final Lexicon lexicon;
}
