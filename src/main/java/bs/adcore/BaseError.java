/*
 * Holds the error category, description and argument array given to the constructor. getDomain
 * returns null and getCode returns -1 unless a subclass overrides them, as AdError does for the
 * domain.
 */
package bs.adcore;

/**
 * A base error that implements {@link Reportable}.
 *
 */
public class BaseError implements Reportable {

  public String _description;
  public Object[] _errorArguments;
  public Enum<?> _errorCategory;

  public BaseError(Enum<?> errorCategory, String description, Object... args) {
    this._errorCategory = errorCategory;
    this._description = description;
    this._errorArguments = args;
  }

  public String getDomain() {
    return null;
  }

  public int getCode() {
    return -1;
  }

  public String getDescription() {
    return _description;
  }

  public Object[] getErrorArguments() {
    return _errorArguments;
  }

  public Enum<?> getErrorCategory() {
    return _errorCategory;
  }
}
