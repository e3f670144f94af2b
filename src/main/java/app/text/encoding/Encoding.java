package app.text.encoding;

/** Objects of this class are immutable. */
public final class Encoding
{
    /** The encoding name. */
    public final String name;

    /**
     * Constructor
     *
     * @param name
     *         A non-null encoding name.
     *
     * @throws NullPointerException
     *         The given {@code name} is {@code null}.
     */
    public Encoding(String name)
    {
        if (name == null)
        {
            throw new NullPointerException("name is null");
        }

        this.name = name;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if ((obj instanceof Encoding) == false)
        {
            return false;
        }

        Encoding enc = (Encoding)obj;

        // Names compare case-sensitively, so names that differ only in letter case are unequal.
        return name.equals(enc.name);
    }


    @Override
    public int hashCode()
    {
        // Equal names always give equal hashes, which keeps hashCode consistent with equals.
        return name.hashCode() ^ 0xF4243;
    }


    @Override
    public String toString()
    {
        return new StringBuilder("Encoding{name=\"").append(name).append("\"}").toString();
    }
}
