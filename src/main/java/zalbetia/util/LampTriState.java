/*
 * A small clickable lamp panel with three states, each shown as a background colour (black,
 * orange, yellow). Each mouse click calls nextState, which steps the state 0 to 1 to 2 and back to
 * 0 through setState. setState keeps the stored state and the colour in step. The id is set once
 * by the constructor and only returned.
 */
package zalbetia.util;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class LampTriState extends JPanel {

    private int state; // 0 = black // 1 = orange // 2 = yellow
    private int id; 
    
    
    public LampTriState(int id) {
        initComponents();
        // Starting at 0 matches the black background that initComponents has just set, so state
        // and colour agree before any click.
        state = 0;
        this.id = id;
    }

    
    @SuppressWarnings("unchecked")                             
    private void initComponents() {

        setBackground(new java.awt.Color(0, 0, 0));
        setBorder(BorderFactory.createLineBorder(UIManager.getDefaults().getColor("Button.darkShadow")));
        setMaximumSize(new java.awt.Dimension(20, 16));
        setPreferredSize(new java.awt.Dimension(20, 16));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 18, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 14, Short.MAX_VALUE)
        );
    }                       

    private void formMouseClicked(java.awt.event.MouseEvent evt) {                                  
        this.nextState();
    }                                 
    
    public int getState(){
        return state;
    }
    
    public int getId(){
        return this.id;
    }
    
    public void setState(int newState){
        // Values other than 0, 1 or 2 leave both state and colour unchanged, since none of the
        // three checks match.
        if(newState == 0){
            this.state = 0;
            this.setBackground(Color.black);
        }
        if(newState == 1){
            this.state = 1;
            this.setBackground(Color.orange);
        }
        if(newState == 2){
            this.state = 2;
            this.setBackground(Color.yellow);
        }                
    }
    
    private void nextState(){
        // State only ever holds 0, 1 or 2, so one case always matches; for example, state 2 goes
        // to 0 and the lamp turns black again.
        switch (this.state) {
            case 0:  this.setState(1);
                     break;
            case 1:  this.setState(2);
                     break;
            case 2:  this.setState(0);
                     break;
        }
    }


}
