package velvevel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A CSS-like styling engine.  Capable of parsing properties files holding
 * CSS-like rules and applying them to Swing components.  Just create an
 * instance and call the styler method <i>style</i> on any Swing container to
 * apply the loaded styles.
 */
public class Styler {
  /**
   * Stays null when no URL was given, and applyRules checks for that.
   */
  List<Rule> rules;
  private URL url;

  /**
   * Create the Styler and load the style from the properties file given by the
   * file URL.
   *
   * @param url the location of the properties file holding the rules
   * @throws IOException if the properties file can't be read
   */
  public Styler(URL url) throws IOException {
    //bounce if null
    if (url == null) {
      p("can't style from a null URL. is your properties file missing?");
      return;
    }
    //save the url
    this.url = url;
    //create the list of rules
    rules = new ArrayList<Rule>();
    Properties props = new Properties();
    //load the properties from the file, closing it after
    try (InputStream in = url.openStream()) {
      props.load(in);
    }
    // Properties keys come back in no set order, so rules touching the same property on one
    // component may apply in any order.
    for (Object o : props.keySet()) {
      //building rules for each property
      Rule r = new Rule();
      String key = (String)o;
      r.selector = key.trim();
      // A value needs the form property:value. Only the first two pieces are kept, so
      // "foreground:a:b" yields value "a".
      String[] vals = props.getProperty(key).split(":");
      if (vals != null && vals.length >= 2) {
        r.property = vals[0].trim();
        r.value = vals[1].trim();
        //add the rule to the rules list
        rules.add(r);
      } else {
        p("couldn't parse the value in the key: "+ key +" = "+props.getProperty(key));
      }
    }

  }

  /**
   * Apply all the rules in the styles to this component and all of its
   * children.  Do nothing if the component does not match any rules.
   *
   * @param cont the container holding the components to be styled.  React to
   * stylings of subcontainers as well.
   */
  public void style(Container cont) {
    applyRules(cont);
    for (Component c : cont.getComponents()) {
      applyRules(c);
      if (c instanceof Container) {
        style((Container)c);
      }
    }

  }

  /**
   * go through all the rules and check them for each component.  Modify the component
   * in place based on the rules.
   *
   * @param c the component to be modified if any rules match with the component.
   */
  private void applyRules(Component c) {
    //no rules were loaded
    if (rules == null) {
      return;
    }
    for (Rule r : rules) {
      // ID selectors use "_#" because Properties reads a line starting with "#" as a comment.
      if (r.selector.startsWith("_#")) {       //check if the ID rule matches this component
        applyIDSelector(c, r);
      } else if (r.selector.startsWith(".")) { //check if the class rule matches this component
        applyClassSelector(c, r);
      } else {                                 //check if the element rule matches this component
        applyElementSelector(c, r);
      }
    }
  }

  /**
   * Check if the rule matches based on the component's name being
   * the name given in the rule
   *
   * @param c The component to check the name of
   * @param r the rule to check
   */
  private void applyIDSelector(Component c, Rule r) {
    String selector = r.selector;
    if (selector.startsWith("_#")) {
      selector = selector.substring(2);
    }
    // Components without a name never match.
    if (c instanceof JComponent &&
        selector.equals(c.getName())) {
      applyProperty(c, r);
    }
  }

  /**
   * Check if the rule matches based on having a client property
   * whose key is the class name listed in the rule
   * @param c The component to check for class names
   * @param r the rule to check
   */
  private void applyClassSelector(Component c, Rule r) {
    if (c instanceof JComponent) {
      JComponent comp = (JComponent) c;
      // Any non-null value under this key matches, e.g. ".big" matches a component whose "big"
      // client property is set.
      Object val = comp.getClientProperty(r.selector.substring(1));
      if(val != null) {
        applyProperty(c,r);
      }
    }
  }

  /**
   * Check if the rule is a straight element rule, such as JButton or JComponent.
   * If it is (or if the rule is '*') then apply the property to the component.
   * @param c The component to check
   * @param r the rule to check
   */
  private void applyElementSelector(Component c, Rule r) {
    if ("*".equals(r.selector)) { // apply everything
      applyProperty(c, r);
    } else if (c.getClass().getSimpleName().equals(r.selector)) { // apply that element
      applyProperty(c, r);
    }
  }

  /**
   * Apply the rule property to this component using reflection.
   * Find a method to call on the component based on the property name,
   * convert the value to the needed type, then invoke the method via
   * reflection.
   * @param c The component to change
   * @param r the rule with the property to apply.
   */
  private void applyProperty(Object c, Rule r) {
    //if it's an @client value, set the client property
    if(r.property.startsWith("@client")) {
      // The value has the form key=value and is stored as a String. Only a JComponent takes it.
      setClientProperty(c,r);
      return;
    }
    
    //find the property setter method which we can convert the value into
    for (Method m : c.getClass().getMethods()) {  // for each method of the component
      String property = r.property;               //get the name of the property to find
      if (property.contains(".")) {               //see if it's nested property like: font.size
        property = property.substring(0, property.indexOf("."));//strip it down
      }
      //generate the setter method from the property
      String methodName = "set"+property.substring(0,1).toUpperCase()+property.substring(1);
      if (m.getName().equals(methodName)) {       // does the setter method match?
        try {
          Class paramType = m.getParameterTypes()[0];  //get the parameter type
          Object value = null;
          if (r.property.contains(".")) {         //is this a nested property?
            value = convertSubPropertyToType(
                c,
                property,
                r,
                paramType);
          } else {
            //set the value by converting to the proper type
            value = convertToType(r.value, paramType);
          }
          // Null means the value couldn't be converted. Returning still skips the "couldn't find"
          // message.
          if(value != null) {
            m.invoke(c, value); 
          }
          return;
        } catch (Exception ex) {
          p(ex);
        }
      }
    }
    //if we got this far, it means that we couldn't find a property.  Tell somebody about it.
    p("couldn't find property in rule: "+ r);  
  }

  /**
   * Set a client property from a rule value of the form key=value.
   * @param c The component to change
   * @param r the rule used to generate the client property
   */
  private void setClientProperty(Object c, Rule r) {
    //a frame or any other component that is not a JComponent holds no client properties
    if (!(c instanceof JComponent)) {
      return;
    }
    JComponent comp = (JComponent) c;
    String[] parts = r.value.split("=");
    if (parts.length < 2) {
      p("couldn't parse the client property in rule: " + r);
      return;
    }
    comp.putClientProperty(parts[0],parts[1]);
    
  }

  /**
   * Handle nested properties, such as Font.size.
   * We first call the getter method on the property, then
   * poke in our new sub property; the caller then invokes the
   * setter using reflection.
   * @param c The component holding the nested property to change.
   * @param property The father property
   * @param r The rule with the sub property.
   * @param type The parameter type of the father property's setter
   * @return the value of the father property with the sub property applied
   * @throws Exception if the getter can't be found or invoked
   */
  private Object convertSubPropertyToType(Object c, String property, Rule r, Class type) throws Exception {
    String methodName = "get"+property.substring(0,1).toUpperCase()+property.substring(1);
    String subPropName = r.property.substring(r.property.indexOf(".")+1);// name of the sub property, not the father
    Method m = c.getClass().getMethod(methodName);
    Object propValue = m.invoke(c);
    // Only Font size is handled. Other sub-properties pass the current value back unchanged.
    if(m.getReturnType() == Font.class) {  // if font
      if(subPropName.equals("size")) {     //and if size
        // "font.size: 18" yields a copy of the current font at 18 points.
        propValue = ((Font)propValue).deriveFont((Float)convertToType(r.value,Float.class)); //set the sub property size of the font
      }
    }
    return propValue;


  }

  /**
   * Converts a rule value to a setter's parameter type: Border, Color or Float. Anything else
   * gives null. Color.decode accepts forms like "#ff0000" and throws NumberFormatException
   * otherwise, which applyProperty catches.
   */
  private Object convertToType(String value, Class type) {
    if(type == Border.class) {  //given creating a border out of the value
      // This makes a one-pixel line border in the given color, e.g. "#ff0000" for red.
      return BorderFactory.createLineBorder((Color)convertToType(value,Color.class));
    }
    if(type == Color.class) {
      return Color.decode(value);
    }
    if(type == Float.class) {
      return Float.parseFloat(value);
    }
    p("couldn't convert value: "+value+" to type: "+type.getName());
    return null;
  }

  private static void p(String s) {
    System.out.println(s);
  }

  private static void p(Throwable th) {
    p(th.getMessage());
    th.printStackTrace();
  }

  private class Rule {
    String selector;
    String property;
    String value;

    public String toString() {
      return "Rule: " + selector + " { " + property + " : " + value;
    }
  }
}
