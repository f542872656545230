/*
 * Builds the chart's right-click popup menu: four grid-line check items, print and save under an
 * export submenu, and range, aliasing and settings items under a settings submenu, all reporting
 * their actions to the chart component. createPopupMenu must run first, because the other methods
 * use the items it creates. showMenu clears the popup and adds the items again on every call,
 * creating new submenu objects each time. destroyPopupMenu detaches the chart component's listener
 * from the items again.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;
import com.evverel.sts.chart.control.TAxis;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ChartMenuImplementation extends ChartMenuInterface
{
  /**
   * Created by createPopupMenu; its contents are rebuilt by each showMenu call.
   */
  private JPopupMenu contextMenu;
  private JCheckBoxMenuItem grid0MenuItem;
  private JCheckBoxMenuItem grid1MenuItem;
  private JCheckBoxMenuItem grid2MenuItem;
  private JCheckBoxMenuItem grid3MenuItem;
  /**
   * Replaced by a new submenu on every showMenu call, so it is null until the first one.
   */
  private JMenu exportMenu;
  private JMenuItem printMenuItem;
  private JMenuItem saveMenuItem;
  private JMenu configurationMenu;
  private JMenuItem rangeMenuItem;
  private JCheckBoxMenuItem aliasingMenuItem;
  private JMenuItem settingsMenuItem;
  
  public ChartMenuImplementation() { }
  
  /**
   * Creates the popup and every item, starting the grid and aliasing check items in the given
   * states, and registers chartComponent as the action listener on each item; the submenus are
   * built later by showMenu.
   */
  @Override
  public void createPopupMenu( ChartComponent chartComponent, boolean grid0, boolean grid1, boolean grid2, boolean grid3, boolean isAliasing )
  {
    contextMenu = new JPopupMenu();
    
    grid0MenuItem    = new JCheckBoxMenuItem("Gitterlinien links außen" ,grid0);
    grid0MenuItem.addActionListener(chartComponent);
    
    grid1MenuItem = new JCheckBoxMenuItem("Gitterlinien links", grid1 );
    grid1MenuItem.addActionListener(chartComponent);

    grid2MenuItem = new JCheckBoxMenuItem("Gitterlinien rechts", grid2 );
    grid2MenuItem.addActionListener(chartComponent);

    grid3MenuItem = new JCheckBoxMenuItem("Gitterlinien rechts außen", grid3 );
    grid3MenuItem.addActionListener(chartComponent);

    printMenuItem = new JMenuItem("Drucken");
    printMenuItem.addActionListener(chartComponent);

    saveMenuItem  = new JMenuItem("Speichern");
    saveMenuItem.addActionListener(chartComponent);
  
    aliasingMenuItem = new JCheckBoxMenuItem("Aliasing", isAliasing );
    aliasingMenuItem.addActionListener(chartComponent);
    
    rangeMenuItem     = new JMenuItem("Wertebereiche einstellen");
    rangeMenuItem.addActionListener(chartComponent);
    
    settingsMenuItem = new JMenuItem("Sonstiges");
    settingsMenuItem.addActionListener(chartComponent);
  }
  
  @Override
  public void destroyPopupMenu( ChartComponent chartComponent )
  {
    // Only the listeners are detached; the popup and the items are kept.
    grid0MenuItem.removeActionListener(chartComponent);
    grid1MenuItem.removeActionListener(chartComponent);
    grid2MenuItem.removeActionListener(chartComponent);
    grid3MenuItem.removeActionListener(chartComponent);
    
    printMenuItem.removeActionListener(chartComponent);
    saveMenuItem.removeActionListener(chartComponent);
    aliasingMenuItem.removeActionListener(chartComponent);
    rangeMenuItem.removeActionListener(chartComponent);
    settingsMenuItem.removeActionListener(chartComponent);
  }
  
  @Override
  public void showMenu( int x, int y, 
                        ChartComponent chartComponent, 
                        boolean rangeEnabled, 
                        TAxis xAxis,
                        ChartUserRangeSettings curSettings, 
                        ChartUserRangeSettings settingsBackup, 
                        AxisSettings axisSettings)
  {
    // Emptying the popup first keeps items added by earlier calls from appearing twice.
    contextMenu.removeAll();
    
    // A grid item is disabled when the chart reports its axis as free; its check state is left as
    // it is.
    grid0MenuItem.setEnabled( ! chartComponent.isAxisFree( TAxis.AC_Y0 ) );
    grid1MenuItem.setEnabled( ! chartComponent.isAxisFree( TAxis.AC_Y1 ) );
    grid2MenuItem.setEnabled( ! chartComponent.isAxisFree( TAxis.AC_Y2 ) );
    grid3MenuItem.setEnabled( ! chartComponent.isAxisFree( TAxis.AC_Y3 ) );
    
    // In left-to-right order, grid item 1 comes before 0, followed by 2 and 3.
    contextMenu.add(grid1MenuItem);
    contextMenu.add(grid0MenuItem);
    contextMenu.add(grid2MenuItem);
    contextMenu.add(grid3MenuItem);
    contextMenu.addSeparator();
    
    exportMenu = new JMenu("Exportieren");
    exportMenu.add(printMenuItem);
    exportMenu.add(saveMenuItem);
    contextMenu.add(exportMenu);
    contextMenu.addSeparator();
    
    configurationMenu = new JMenu("Einstellungen");
    rangeMenuItem.setEnabled(rangeEnabled);
    configurationMenu.add(rangeMenuItem);
    configurationMenu.add(aliasingMenuItem);
    configurationMenu.add(settingsMenuItem);
    contextMenu.add(configurationMenu);
    
    // Shown at (x, y) relative to the chart component.
    contextMenu.show( chartComponent, x, y);
  }
  
  @Override
  public void updateLocale(boolean leftToRight)
  {
    // Removes the four grid items and appends them again, swapping the side groups for
    // right-to-left layouts: 2, 3, 1, 0 instead of 1, 0, 2, 3. Because add appends, they land
    // after any entries still in the popup.
    contextMenu.remove( grid1MenuItem );
    contextMenu.remove( grid0MenuItem );
    contextMenu.remove( grid2MenuItem );
    contextMenu.remove( grid3MenuItem );
    
    if ( leftToRight )
    {  
      contextMenu.add(grid1MenuItem);
      contextMenu.add(grid0MenuItem);
      contextMenu.add(grid2MenuItem);
      contextMenu.add(grid3MenuItem);
    }
    else
    {
      contextMenu.add(grid2MenuItem);
      contextMenu.add(grid3MenuItem);
      contextMenu.add(grid1MenuItem);
      contextMenu.add(grid0MenuItem);
    }
  }
  
  @Override
  public void updateMenuUI()
  {
    // The popup and each stored item are refreshed one by one, so items not currently attached to
    // the popup also pick up the current look and feel.
    SwingUtilities.updateComponentTreeUI(this.contextMenu);
    SwingUtilities.updateComponentTreeUI(this.grid0MenuItem);
    SwingUtilities.updateComponentTreeUI(this.grid1MenuItem);
    SwingUtilities.updateComponentTreeUI(this.grid2MenuItem);
    SwingUtilities.updateComponentTreeUI(this.grid3MenuItem);
    SwingUtilities.updateComponentTreeUI(this.printMenuItem);
    SwingUtilities.updateComponentTreeUI(this.saveMenuItem);
    SwingUtilities.updateComponentTreeUI(this.aliasingMenuItem);
  }
  
  @Override
  public JPopupMenu getContextMenu() { return contextMenu; }
  
  @Override
  public JCheckBoxMenuItem getGrid0MenuItem() { return grid0MenuItem; }
  
  @Override
  public JCheckBoxMenuItem getGrid1MenuItem() { return grid1MenuItem; } 
  
  @Override
  public JCheckBoxMenuItem getGrid2MenuItem() { return grid2MenuItem; }
  
  @Override
  public JCheckBoxMenuItem getGrid3MenuItem() { return grid3MenuItem; }
  
  @Override
  public JMenu getExportMenu() { return exportMenu; }
  
  @Override
  public JMenuItem getPrintMenuItem() { return printMenuItem; }
  
  @Override
  public JMenuItem getSaveMenuItem() { return saveMenuItem; }
  
  @Override
  public JMenu getConfigurationMenu() { return configurationMenu; }
  
  @Override
  public JMenuItem getRangeMenuItem() { return rangeMenuItem; }
  
  @Override
  public JCheckBoxMenuItem getAliasingMenuItem() { return aliasingMenuItem; }
  
  @Override
  public JMenuItem getSettingsMenuItem() { return settingsMenuItem; }
  
  /**
   * The menu has no copy or paste axis-settings items, so both getters return null.
   */
  @Override
  public JMenuItem getCopyAxisSettings() { return null; }

  @Override
  public JMenuItem getPasteAxisSettings() { return null; }
}
