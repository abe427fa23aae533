package velvevel;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.WindowConstants;

/**
 * Simple demo class
 */
public class Main {
  public static void main(String[] args) throws IOException {
    //create and show the window frame
    final TestFrame frame = new TestFrame();
    // Closing is left to the listener below, so the window does not hide or dispose by itself.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // custom window listener
    frame.addWindowListener(new WindowListener() {
      public void windowOpened(WindowEvent e) {
      }

      public void windowClosing(WindowEvent e) {
        p("closing");
        frame.setVisible(false);
        // Exiting here means the frame is never disposed, so windowClosed is not reached on this
        // path.
        System.exit(0);
      }

      public void windowClosed(WindowEvent e) {
        p("closed");
      }

      public void windowIconified(WindowEvent e) {
      }

      public void windowDeiconified(WindowEvent e) {
      }

      public void windowActivated(WindowEvent e) {
      }

      public void windowDeactivated(WindowEvent e) {
      }
    });
    //create the styler
    Styler styler = new Styler(Main.class.getResource("mystyle.properties"));
    //style the newly created frame
    styler.style(frame);
    // Null unless a rule in the style file set this client property.
    p("client prop = "+frame.jButton2.getClientProperty("Quaqua.Button.style"));
    //repack with the new styles
    frame.pack();
    //show the window
    frame.setVisible(true);
  }

  public static void p(String s) {
    System.out.println(s);
  }
}
