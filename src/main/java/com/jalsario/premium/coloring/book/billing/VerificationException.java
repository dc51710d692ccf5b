/*
 * A checked exception that carries only a message and is visible only inside the billing package.
 */
package com.jalsario.premium.coloring.book.billing;

final class VerificationException
  extends Exception
{
  private static final long serialVersionUID = 1L;
  
  public VerificationException(String msg)
  {
    super(msg);
  }
}
