package velvevel;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The demo window that Main styles and shows.
 */
public class TestFrame extends JFrame {
  JLabel jLabel1 = new JLabel("Styled by velvevel");
  JButton jButton1 = new JButton("Button 1");
  JButton jButton2 = new JButton("Button 2");

  public TestFrame() {
    super("Styler demo");
    getContentPane().setLayout(new FlowLayout());
    //the ".big" class rule matches this client property
    jLabel1.putClientProperty("big", Boolean.TRUE);
    //the "_#jButton2" ID rule matches this name
    jButton2.setName("jButton2");
    getContentPane().add(jLabel1);
    getContentPane().add(jButton1);
    getContentPane().add(jButton2);
  }
}
