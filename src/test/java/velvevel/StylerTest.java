/*
 * Tests for Styler: each test builds a small Swing tree, passes rule lines to the style helper,
 * then checks the changed component properties and the messages the Styler printed. The helper
 * writes the rules to a temporary file, points a new Styler at that file's URL and captures
 * System.out while styling runs, so tests can assert on warnings as well as on results.
 */
package velvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StylerTest {
  /**
   * gives each test its own fresh folder, removed afterwards, so style files never carry over
   * between tests
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  //write the rules to a style file, style the container with it and return what the Styler printed
  private String style(Container cont, String... rules) throws Exception {
    File file = tmp.newFile();
    // each rule string becomes its own line of the style file
    Files.write(file.toPath(), Arrays.asList(rules));
    // the real stream is kept so it can be put back once styling is done
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // autoflush makes each println reach the buffer before it is read
    System.setOut(new PrintStream(printed, true));
    try {
      new Styler(file.toURI().toURL()).style(cont);
    } finally {
      // restoring in finally keeps later tests printing to the console even when style throws
      System.setOut(out);
    }
    return printed.toString();
  }

  @Test
  public void loadsRulesAndSkipsValuesItCantParse() throws Exception {
    JPanel panel = new JPanel();
    JButton button = new JButton();
    JLabel label = new JLabel();
    panel.add(button);
    panel.add(label);
    // default colours are recorded first, so the checks compare against whatever the look and feel
    // set
    Color buttonColor = button.getForeground();
    Color labelColor = label.getForeground();
    //a null URL loads no rules and styles nothing
    new Styler(null).style(panel);
    assertEquals(buttonColor, button.getForeground());

    String printed = style(panel, "JButton = foreground:#ff0000", "JLabel = nonsense");
    assertEquals(new Color(0xff0000), button.getForeground());
    // the unparsable label rule is skipped, while the button rule from the same file still applies
    assertEquals(labelColor, label.getForeground());
    assertTrue(printed.contains("couldn't parse the value in the key: JLabel = nonsense"));
  }

  @Test
  public void matchesRulesToTheContainerAndEveryChild() throws Exception {
    JPanel outer = new JPanel();
    JPanel inner = new JPanel();
    JButton named = new JButton();
    named.setName("ok");
    JButton other = new JButton();
    JLabel big = new JLabel();
    big.putClientProperty("big", Boolean.TRUE);
    JLabel plain = new JLabel();
    outer.add(inner);
    outer.add(plain);
    inner.add(named);
    inner.add(other);
    inner.add(big);
    Color plainColor = plain.getForeground();
    // the button named "ok" matches both the type rule and the ID rule, so both apply to it
    style(outer, "JButton = foreground:#ff0000", "_#ok = @client:hit=id", ".big = border:#00ff00");
    assertEquals(new Color(0xff0000), named.getForeground());
    assertEquals(new Color(0xff0000), other.getForeground());
    assertEquals("id", named.getClientProperty("hit"));
    // the other button matches only the type rule, so it gets the colour but no client property
    assertNull(other.getClientProperty("hit"));
    assertTrue(big.getBorder() instanceof LineBorder);
    //a component that matches no rule is left alone
    assertEquals(plainColor, plain.getForeground());
    assertNull(plain.getBorder());
    assertNull(plain.getClientProperty("hit"));

    //"*" matches the container itself and everything below it
    style(outer, "* = background:#0000ff");
    for (Container c : new Container[] {outer, inner, named, big, plain}) {
      assertEquals(new Color(0x0000ff), c.getBackground());
    }
    //a client property skips what can't hold one, such as a plain AWT container
    Container top = new Container();
    top.add(outer);
    style(top, "* = @client:all=yes");
    // the label still receives the property even though the top-level plain Container cannot hold
    // it
    assertEquals("yes", big.getClientProperty("all"));
  }

  @Test
  public void appliesEachKindOfValue() throws Exception {
    JPanel panel = new JPanel();
    // each button gets its own name, so each ID rule below targets exactly one button and tests
    // one kind of value
    JButton[] b = new JButton[7];
    for (int i = 0; i < b.length; i++) {
      b[i] = new JButton("b" + i);
      b[i].setName("b" + i);
      panel.add(b[i]);
    }
    String printed = style(panel,
        "_#b0 = foreground:#ff0000",
        "_#b1 = border:#00ff00",
        "_#b2 = font.size:18",
        "_#b3 = @client:style=square",
        "_#b4 = nosuch:1",
        "_#b5 = text:hello",
        "_#b6 = @client:nokey");
    assertEquals(new Color(0xff0000), b[0].getForeground());
    assertEquals(new Color(0x00ff00), ((LineBorder)b[1].getBorder()).getLineColor());
    assertEquals(18f, b[2].getFont().getSize2D(), 0f);
    assertEquals("square", b[3].getClientProperty("style"));
    // the unknown property is reported, and styling goes on to the remaining rules
    assertTrue(printed.contains("couldn't find property in rule: Rule: _#b4"));
    //a String setter is found, but the Styler can't convert to String
    assertEquals("b5", b[5].getText());
    assertTrue(printed.contains("couldn't convert value: hello to type: java.lang.String"));
    // unlike the b3 rule, this client property has no "=" separating a key from a value
    assertTrue(printed.contains("couldn't parse the client property in rule: Rule: _#b6"));
  }
}
