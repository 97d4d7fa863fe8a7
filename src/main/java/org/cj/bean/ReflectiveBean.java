/*
 * Base bean with one string value, a reflective toString and equality based on that value alone.
 */
package org.cj.bean;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class ReflectiveBean implements Serializable {

  private static final long serialVersionUID = 1L;
  protected String value = "";

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    try {
      // getDeclaredFields returns only the runtime class's own fields, static ones included, so a
      // subclass prints its own fields but not the inherited value.
      Field[] fs = this.getClass().getDeclaredFields();
      sb.append(this.getClass().getSimpleName());
      for (int i = 0; i < fs.length; i++) {
        Field f = fs[i];
        f.setAccessible(true);
        sb.append("\n" + f.getName());
        sb.append("\uff1a");
        // Primitive fields are read through their typed getters. All other fields go through get,
        // and StringBuffer appends a null field as "null".
        if (f.getType() == int.class) { // type is int
          sb.append(f.getInt(this));
        } else if (f.getType() == long.class) {
          sb.append(f.getLong(this));
        } else if (f.getType() == boolean.class) {
          sb.append(f.getBoolean(this));
        } else if (f.getType() == char.class) {
          sb.append(f.getChar(this));
        } else if (f.getType() == double.class) {
          sb.append(f.getDouble(this));
        } else if (f.getType() == float.class) {
          sb.append(f.getFloat(this));
        } else {
          sb.append(f.get(this));
        }
      }
    } catch (Exception e) {
      // A reflection failure is printed, and the text built so far is returned.
      e.printStackTrace();
    }
    return sb.toString();
  }

  @Override
  public boolean equals(Object o) {
    // Beans of different subclasses compare equal when their values match. If the other object's
    // value is null, this throws NullPointerException.
    if (!(o instanceof ReflectiveBean))
      return false;
    ReflectiveBean p = (ReflectiveBean) o;
    return p.getValue().equals(getValue());
  }

  /**
   * Rests on value alone, as equals does.
   */
  @Override
  public int hashCode() {
    return getValue() == null ? 0 : getValue().hashCode();
  }

}
