package dravezo.zen;

import java.awt.Image;

/**
 * One loaded bean class with its label (simple class name) and name (full class name); BoxServices
 * keeps one per bean and makes new beans from it. The image and OPInfo are not kept.
 */
public class OpenComplex
{
  public Class beanClass;
  public String beanLabel;
  public String beanName;


  public OpenComplex(Class beanClass, String beanLabel, String beanName, Image beanImage, OPInfo beanInfo)
  {
    this.beanClass = beanClass;
    this.beanLabel = beanLabel;
    this.beanName = beanName;
  }


  /**
   * Returns a new instance of the bean class on each call.
   */
  public Object getInstance() throws BeanNotCreatedException
  {
    try {
      // Any Exception, one thrown by the constructor included, becomes a BeanNotCreatedException.
      // Errors pass through.
      return beanClass.newInstance();
    }
    catch (Exception ex) {
      throw new BeanNotCreatedException("OpenComplex\nCannot create bean:\n\t" + beanName + "\n" + ex);
    }
  }
}
