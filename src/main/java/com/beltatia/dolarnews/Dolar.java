package com.beltatia.dolarnews;

// The dollar fragments only declare a field of this type.
public class Dolar {
}
