/*
 * Holds one name; Lombok's @Data generates accessors, equals and hashCode, and toString wraps the
 * name.
 */
package unnamed;

import lombok.Data;

@Data
public class NamedItem
{
	private String name;

	@Override
	public String toString()
	{
		return StringDecoder.decode(new byte[]{}, new byte[]{}) + getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
	}
}
